package org.vv.business;

/**
 * The sound numbers are positions in the list passed to SoundLibrary.init, so the list order must
 * match.
 */
public class Commons {
	public static final int D1 = 8, D0 = 8;
	//音效库中音乐编号
	public static final int SOUND_RIGHT = 0, //正确
			SOUND_WRONG = 1, //错误
			SOUND_WIN = 2, //赢
			SOUND_FAIL = 3, //输
			SOUND_COUNT_DOWN = 4, //倒计时
			SOUND_COUNT_DOWN_END = 5, //倒计时结束
			SOUND_LEVEL = 6, //难度提示
			SOUND_GAME_OVER = 7; //游戏结束
}
