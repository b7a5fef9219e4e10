/*
 * A serializable model type that declares no fields or methods.
 */
package zwwl.business.live.living.data.model.mycourse;

import java.io.Serializable;

public class Class_detail implements Serializable {
}
