package com.jalrivia.dadijinrong.server;

/** Stand-in server: the endpoints of one area of the app. */
class AccountApi {
	static void register(StubServer s) {
	}
}
