package sa.com.renrelio.Adapters;

/**
 * Only declared as a field type by the e-cards screens, which list with EcardsAdapter.
 */
public class EcardsExpandableListAdapter {
}
