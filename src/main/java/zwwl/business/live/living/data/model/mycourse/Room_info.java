/*
 * A serializable model type with no members of its own.
 */
package zwwl.business.live.living.data.model.mycourse;

import java.io.Serializable;

public class Room_info implements Serializable {
}
