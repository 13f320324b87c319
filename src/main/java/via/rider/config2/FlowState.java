/*
 * Holds two independent flags, pending and active, in one process-wide instance that getInstance
 * creates on first use, with both flags false at creation. The nested RideStage enum pairs each
 * ride stage with a timeout in milliseconds.
 */
package via.rider.config2;

/**
 * Keeps track of flow states, ie: pending or active.
 */
public class FlowState
{
  private static FlowState instance;

  public enum RideStage {
    /**
     * 30 * 1000 is 30000 ms; WFR_VAN_CLOSE has the shortest timeout, 10000 ms.
     */
    NO_RIDE(30 * 1000),
    WFR_VAN_FAR(40 * 1000),
    WFR_VAN_CLOSE(10 * 1000),
    BOARDED(40 * 1000);

    int timeoutMillis;

    RideStage(int timeoutMillis)
    {
      this.timeoutMillis = timeoutMillis;
    }

    public int getTimeoutMillis()
    {
      return timeoutMillis;
    }
  }

  private boolean pending;
  private boolean active;

  public static FlowState getInstance()
  {
    if (instance == null)
      instance = new FlowState();

    return instance;
  }

  private FlowState()
  {
    pending = false;
    active = false;
  }

  public boolean getPending()
  {
    return pending;
  }

  public boolean getActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setPending(boolean pending)
  {
    this.pending = pending;
  }
}
