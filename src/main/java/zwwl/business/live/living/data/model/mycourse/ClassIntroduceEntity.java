/*
 * A serializable model type with no fields or methods.
 */
package zwwl.business.live.living.data.model.mycourse;

import java.io.Serializable;

public class ClassIntroduceEntity implements Serializable {
}
