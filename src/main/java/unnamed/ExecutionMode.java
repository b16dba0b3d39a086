/*
 * Three ways a call can run: blocking, through a future, or asynchronously.
 */
package unnamed;

public enum ExecutionMode
{
	BLOCKING, 
	FUTURE, 
	ASYNC;
}
