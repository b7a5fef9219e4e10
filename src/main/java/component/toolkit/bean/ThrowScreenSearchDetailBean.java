package component.toolkit.bean;

/**
 * A casting device found by a search.
 */
public class ThrowScreenSearchDetailBean {
}
