/*
 * Response carrying only the inherited meta status, with no data payload.
 */
package com.tornedex.getxapi.models.responses;

public class EmptyResponse extends BaseResponse2 {
}
