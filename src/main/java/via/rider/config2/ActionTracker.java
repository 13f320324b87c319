package via.rider.config2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import via.rider.util.ViaLogger;

/**
 * Keeps track of actions and can notify observers when all actions are completed.
 */
public class ActionTracker extends Observable
{
  private ViaLogger logger = ViaLogger.create(ActionTracker.class);

  /**
   * For keeping track of the action(s).
   */
  private Map<String, Boolean> actionStates = Collections.synchronizedMap(new HashMap<>());

  /**
   * Local cache of action completion state.
   */
  private boolean finished;

  public ActionTracker() {
    finished = false;
  }

  /**
   * Replaces the tracked actions with the given ones, all marked as not done.
   *
   * @param actions keys of the actions to track.
   */
  public void startActions(List<String> actions)
  {
    logger.debug2("addActionStarted(): " + actions);
    // Any earlier tracked actions are dropped, including ones already marked done.
    actionStates.clear();
    for (String action: actions) {
      actionStates.put(action, false);
    }
  }

  @Override
  public void addObserver(Observer o)
  {
    super.addObserver(o);
  }

  public void addAction(String action) {
    actionStates.put(action, false);
  }

  public boolean isActionDone(String action)
  {
    // Unknown actions count as not done rather than throwing.
    return (actionStates != null && actionStates.containsKey(action) && actionStates.get(action));
  }

  @Override
  public void deleteObserver(Observer o)
  {
    super.deleteObserver(o);
  }

  public void markActionDone(String action)
  {
    if (actionStates != null) {
      // Marking an untracked action adds it as done.
      actionStates.put(action, true);
    }
    // Checked on every mark, so observers fire once the last pending action is marked.
    notifyIfFinished2();
  }

  /**
   * Calls any observers when finished.
   */
  private void notifyIfFinished2()
  {
    // An empty map counts as finished.
    boolean isFinished = true;
    synchronized (actionStates) {
      for (Map.Entry<String, Boolean> actionState: actionStates.entrySet()) {
        if (!actionState.getValue()) {
          isFinished = false;
          logger.debug2("notifyIfFinished() not finished yet - " + actionState.getKey() + actionStates.toString());
        }
      }
    }

    if (isFinished) {
      logger.debug2("BOOK_FLOW, notifyIfFinished() finished");
      finished = true;
      setChanged();
      notifyObservers();
      // Observers are removed after one notification, so each is notified at most once.
      deleteObservers();
    }
  }
}
