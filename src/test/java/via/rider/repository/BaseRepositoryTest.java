/*
 * Checks that RideCounterRepository values persist across instances: a negative double, a flag and
 * a ride count. It also checks that drop resets all of them.
 */
package via.rider.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRepositoryTest {

    @Test
    public void storesDoublesAndFlagsAndDropsThem() {
        RideCounterRepository repository = new RideCounterRepository(RuntimeEnvironment.getApplication());
        repository.setLastBalanceValue(-12.75);
        repository.setBalanceGoesToZeroShown(true);
        repository.setRidesCount(5);

        // A second instance over the same application reads what the first one wrote, so the
        // values live in shared storage, not in the object.
        RideCounterRepository again = new RideCounterRepository(RuntimeEnvironment.getApplication());
        assertEquals(-12.75, again.getLastBalanceValue(), 0);
        assertTrue(again.isBalanceGoesToZeroShown());
        assertEquals(5, again.getFinishedRidesCount());

        // drop on one instance clears the values read back through the other, and each returns to
        // its 0 or false default.
        again.drop();
        assertEquals(0, repository.getLastBalanceValue(), 0);
        assertFalse(repository.isBalanceGoesToZeroShown());
        assertEquals(0, repository.getFinishedRidesCount());
    }
}
