/*
 * Hands out one instance of the implementation named by clazz, created by reflection and cached
 * behind a soft reference. Its operations take a Context in init, attach a click listener to a
 * view, put an image URL into a view with separate memory and file cache switches, and
 * clearAQuery.
 */
package api.beautyC.importTX;

import android.content.Context;
import android.view.View;

import java.lang.ref.SoftReference;

public abstract class TXAQueryAPI_beauC {

    public  static String clazz = "api.beautyC.importGDT.GDTAquery_beauC";
    private static SoftReference<TXAQueryAPI_beauC> sf;


    public synchronized static TXAQueryAPI_beauC getInstance() {
        // Setting clazz to null makes every call return null without trying reflection.
        if(clazz == null) {
            return null;
        }

        if (sf == null || sf.get()==null) {
            TXAQueryAPI_beauC item = null;
            try {
                Class<?> aClass = Class.forName(clazz);
                item = (TXAQueryAPI_beauC) aClass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Only a created instance is cached; on failure sf keeps its null or cleared state and
            // the call returns null.
            if(item !=null) {
                sf = new SoftReference<>(item);
                return item;
            }
        }
        return sf != null ?sf.get():null;
    }



    public abstract void init(Context context) ;


    public abstract void clicked( View view ,View.OnClickListener onClickListener) ;
    public abstract void loadImage(View view , String imgUrl , boolean memCache, boolean fileCache) ;
    public abstract void clearAQuery() ;




}
