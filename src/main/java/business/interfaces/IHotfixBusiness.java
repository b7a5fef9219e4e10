/*
 * Declares a check for whether a hot fix is needed; it returns nothing.
 */
package business.interfaces;

/**
 * 热修复业务
 */
public interface IHotfixBusiness {

    void checkNeedHotfix();
}
