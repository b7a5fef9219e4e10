package zwwl.business.hotfix;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

/** Installs Tinker when the application attaches, so that patches can be received. */
public class HotfixInstaller {

    public static void install(ApplicationLike applicationLike) {
        // Tinker keeps one instance per process.
        if (!Tinker.isTinkerInstalled()) {
            TinkerInstaller.install(applicationLike);
        }
    }
}
