/*
 * Supplies the toolbox implementation named in clazz, loaded by reflection, built through its
 * no-argument constructor and then kept in a soft reference. getInstance is synchronized, so
 * concurrent first calls build only one object. After the collector clears the reference, the next
 * call builds another object, and callers get that new object. init and showActivity are the two
 * operations an implementation provides.
 */
package api.toolbox;

import android.content.Context;

import java.lang.ref.SoftReference;

/**
 * ***************************************************
 *
 * 工具箱接口
 *
 * ****************************************************
 */
public abstract class BeautyApi_toolbox {

    private static SoftReference<BeautyApi_toolbox> instanceRef;
    public static String clazz = "api.toolbox.BeautyCenter_toolbox";

    /**
     * 得到实现类的实例
     */
    public synchronized static BeautyApi_toolbox getInstance() {
        if (instanceRef == null || instanceRef.get() == null) {
            BeautyApi_toolbox instance = null;
            try {
                Class<?> mClass = Class.forName(clazz);
                instance = (BeautyApi_toolbox) mClass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            if (instance != null) {
                instanceRef = new SoftReference<>(instance);
                return instance;
            }
        }

        // Only reached when the reload failed; instanceRef is then null or cleared, so null is
        // returned.
        return instanceRef != null ? instanceRef.get() : null;
    }

    public abstract void init(Context context);

    public abstract void showActivity(Context context);

}
