/*
 * Declares an empty interface, so implementing it adds only the type and no methods.
 */
package business.mine.presentation.view.callback;

public interface Marker {

}
