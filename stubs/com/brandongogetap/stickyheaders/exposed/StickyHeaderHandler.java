// Stand-in for StickyHeaders (com.brandongogetap.stickyheaders.exposed, not served): gives the
// adapter's items, among which the StickyHeader ones stick.
package com.brandongogetap.stickyheaders.exposed;

import java.util.List;

public interface StickyHeaderHandler {
    List<?> getAdapterData();
}
