/*
 * Supplies one fixed date-time string; no clock is read.
 */
package time;

public class mysettime {
    public mysettime(){
    }
    public String getsettime(){
        // Same literal every call, shaped yyyy-MM-dd HH:mm:ss.
        return "2016-04-08 18:00:00";
    }

}
