package pass.uniform.custom.utils.permission;

/** Told when the phone permission a login screen asked for is granted. */
public interface PermissionCallback {
    void callPhone();
}
