package unnamed;

import java.util.concurrent.Executor;

/** A container that holds a Runnable and an Executor. */
public final class RunnableExecutorPair {
  public final Runnable runnable;
  public final Executor executor;
  /**
   * Mutable link, so pairs can be chained into a singly linked list.
   */
  public RunnableExecutorPair next;

  /** Creates a RunnableExecutorPair. */
  public RunnableExecutorPair(Runnable runnable, Executor executor) {
	this.runnable = runnable;
	this.executor = executor;
  }

  /** Creates an EMPTY RunnableExecutorPair. */
  public RunnableExecutorPair() {
	this.runnable = null;
	this.executor = null;
  }

  /**
   * Shared sentinel whose runnable and executor are both null.
   */
  public static final RunnableExecutorPair EMPTY = new RunnableExecutorPair();
}
