// Stand-in for the Tapjoy offer-wall SDK (not served by any registry): a purchase or reward request from shown content (never made here).
package com.tapjoy;

public interface TJActionRequest {
}
