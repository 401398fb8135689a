/*
 * Creates the tool implementation named by clazz by reflection, hands it the caller's Context
 * through initContext once, and caches it behind a soft reference; callers then use load, showTool
 * for its View, and the receiver and check methods.
 */
package api.lockscreen;

import android.content.Context;
import android.view.View;

import java.lang.ref.SoftReference;

public abstract class ToolBoxAPI_locks {

    public static String clazz = "api.lockscreen.AddTool_locks";
    private static SoftReference<ToolBoxAPI_locks> sf ;

    public synchronized static ToolBoxAPI_locks getInstance(Context context) {
        // A null clazz turns the helper off: every call returns null without reflection.
        if(null==clazz) {
            return null;
        }else{
            if(sf == null || sf.get()==null){
                ToolBoxAPI_locks item =null;
                try{
                    Class<?> aClass = Class.forName(clazz);
                    item = (ToolBoxAPI_locks) aClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (item != null) {
                    item.initContext(context);
                }
                // A null item is cached as well; because get() then returns null, the next call
                // repeats the reflection and initContext.
                sf = new SoftReference<ToolBoxAPI_locks>(item);
                return item;
            }
            return sf != null?sf.get():null;
        }
    }




    public abstract void load() ;
    public abstract View showTool() ;
    public abstract void unRegisterDownLoadReceiver() ;
    public abstract void registerDownLoadReceiver() ;
    public abstract void adapterNotifyForInstall() ;

    public abstract void initContext(Context context);

    public abstract boolean isBoxCloseByMtk(Context act) ;

    public abstract void checkMktDelay(Context act);

}
