package uniform.custom.utils;

import androidx.lifecycle.ViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import component.toolkit.utils.App;

/**
 * Version checks for server-driven features, and the ViewModel class of a generic screen.
 */
public class VersionUtils {
    public static final VersionUtils instance = new VersionUtils();

    /**
     * Whether the app's version lies in [startVer, endVer]; an empty bound is open.
     */
    public boolean isInRange(String startVer, String endVer) {
        String current = DeviceInfoUtils.getAppVersion(App.getInstance().app);
        return (isBlank(startVer) || compare(current, startVer) >= 0)
                && (isBlank(endVer) || compare(current, endVer) <= 0);
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Compares dotted versions part by part as numbers ("3.10.0" is after "3.9"); a missing or
     * non-numeric part counts as 0.
     */
    static int compare(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int diff = Integer.compare(part(pa, i), part(pb, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The ViewModel type argument of the owner's generic superclass (e.g. the VM of
     * BaseLifeCycleVMActivity&lt;VM&gt;).
     */
    @SuppressWarnings("unchecked")
    public static <VM extends ViewModel> Class<VM> getViewModelClass(Object owner) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && ViewModel.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<VM>) arg;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no ViewModel type argument on " + owner.getClass());
    }
}
