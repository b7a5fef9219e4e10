/*
 * Declares a jump to the magic space page, with no result returned.
 */
package business.interfaces;

/**
 * 魔法空间业务
 */
public interface IMagicSpaceBusiness {

    void jumpMagicSpacePage();
}
