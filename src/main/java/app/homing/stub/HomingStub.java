/*
 * Implements HomingContract with an empty body and adds no members of its own.
 */
package app.homing.stub;

public class HomingStub implements HomingContract {
}
