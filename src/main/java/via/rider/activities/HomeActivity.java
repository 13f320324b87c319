/*
 * Concrete home screen with no members of its own; all of its behavior comes from
 * AbstractHomeActivity.
 */
package via.rider.activities;

public class HomeActivity extends AbstractHomeActivity {
}
