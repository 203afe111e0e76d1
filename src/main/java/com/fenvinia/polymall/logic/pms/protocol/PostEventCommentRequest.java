/*
 * Submits a customer's evaluation of an event under transaction code 5040. It carries a free-text
 * description and four separate integer scores for response speed, attitude, skill and fees.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BasePmsRequest;

import org.json.JSONException;

/**
 * 事务评价
 *
 */
public class PostEventCommentRequest extends BasePmsRequest {

	/**
	 * Scores are put as given; no range is enforced here.
	 */
	public PostEventCommentRequest(int customerId, int eventId, String serviceDesc,
			int responseSpeedScore, int attitudeScore, int skillScore, int feesScore) {
		try {
			mJsonParam.put("customerId", customerId);
			mJsonParam.put("eventId", eventId);
			mJsonParam.put("serviceDesc", serviceDesc);
			mJsonParam.put("responseSpeedScore", responseSpeedScore);
			mJsonParam.put("attitudeScore", attitudeScore);
			mJsonParam.put("skillScore", skillScore);
			mJsonParam.put("feesScore", feesScore);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getTranCode() {
		return 5040;
	}

}
