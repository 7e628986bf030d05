package app.model;

/**
 * @Description:占位式事件，不带任何参数，仅作为标记。
 */
public class EmptyEvent {
}
