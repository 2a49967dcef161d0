// Stand-in for the androidx data binding runtime (not served). Without the data binding compiler
// there is no generated mapper: a layout's binding class is found by the generator's naming rule
// (layout activity_main -> ActivityMainBinding in a "databinding" package of the activity's
// module, i.e. of one of its enclosing packages) and built with its (View root) constructor.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public class DataBindingUtil {

    /**
     * Sets layoutId as the activity's content and returns its binding, or null when the layout
     * has no binding class (as for a layout without data binding).
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(content.getChildCount() - 1);
        String className = bindingClassName(activity.getResources().getResourceEntryName(layoutId));
        String pkg = activity.getClass().getName();
        int dot;
        while ((dot = pkg.lastIndexOf('.')) > 0) {
            pkg = pkg.substring(0, dot);
            Class<?> clazz;
            try {
                clazz = Class.forName(pkg + ".databinding." + className, true, activity.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                Constructor<?> constructor = clazz.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (T) constructor.newInstance(root);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + clazz.getName(), e);
            }
        }
        return null;
    }

    /**
     * activity_main -> ActivityMainBinding.
     */
    private static String bindingClassName(String layoutName) {
        StringBuilder name = new StringBuilder();
        for (String part : layoutName.split("_")) {
            if (part.length() > 0) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return name.append("Binding").toString();
    }
}
