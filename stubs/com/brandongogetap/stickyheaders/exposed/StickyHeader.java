// Stand-in for StickyHeaders (com.brandongogetap.stickyheaders.exposed, not served): marks an adapter
// item as a header that sticks.
package com.brandongogetap.stickyheaders.exposed;

public interface StickyHeader {
}
