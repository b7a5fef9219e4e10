/*
 * Supplies the activity class that stands for the live room page.
 */
package business.interfaces;

/**
 * 直播业务
 */
public interface ILiveBusiness {

    Class<?> getLiveActivityClass();
}
