package pass.uniform.custom.utils.permission;

/** Asks a screen's runtime permission and tells its callback when it is granted. */
public interface PermissionPresenter {

    void setCallback(PermissionCallback callback);

    void request();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
