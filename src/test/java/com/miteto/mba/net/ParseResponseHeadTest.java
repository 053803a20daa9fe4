/*
 * Checks ParseResponseHead.parseHead: success needs code 1000000, given as a number or a string,
 * and a refusal carries the server's message in err.
 */
package com.miteto.mba.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseResponseHeadTest {

	@Test
	public void onlyCode1000000Succeeds() {
		assertTrue(ParseResponseHead.parseHead("{\"code\":1000000}").success);
		assertTrue(ParseResponseHead.parseHead("{\"code\":\"1000000\"}").success);
		// A missing code, or text that isn't JSON, gives a failed result rather than an exception.
		assertFalse(ParseResponseHead.parseHead("{\"message\":\"x\"}").success);
		assertFalse(ParseResponseHead.parseHead("not json").success);
	}

	@Test
	public void aRefusalPassesTheServersMessageOn() {
		ParseResponseHead.AccessResult r = ParseResponseHead.parseHead("{\"code\":-1,\"message\":\"密码错误\"}");
		assertFalse(r.success);
		assertEquals("密码错误", r.err);
	}
}
