package component.toolkit.bean;

/**
 * What is being cast to a screen.
 */
public class ThrowScreenEntity {
}
