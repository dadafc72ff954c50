package app.model3;

/**
 * 占位对象
 */
public class Placeholder {}
