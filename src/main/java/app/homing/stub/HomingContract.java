package app.homing.stub;

public interface HomingContract {
}
