// Stand-in for the Tianyuyou channel SDK: the kinds of role report.
package com.tygrm.sdk.constan;

public enum UserUploadType {
	CREATE_ROLE, JOIN_SERVER, UPGRADE, EXIT
}
