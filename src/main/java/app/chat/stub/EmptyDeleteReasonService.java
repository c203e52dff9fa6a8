/*
 * Empty class implementing ServiceContract, with no members of its own.
 */
package app.chat.stub;

public class EmptyDeleteReasonService implements ServiceContract
{
}
