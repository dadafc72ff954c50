package app.model.response;

/**
 * Answer of ChatApi.getConfig; flag switches the robot call screen's behaviour.
 */
public class UserInfo2 {
    public boolean flag;
}
