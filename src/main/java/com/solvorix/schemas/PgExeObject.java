/*
 * Immutable data holder for a version-check reply: a Result with a code and a message, and a Ver
 * pairing a version string with its download URL. Instances are built whole through the
 * constructors.
 */
package com.solvorix.schemas;

public final class PgExeObject {

	public static final class Result{
	    public final String rstCode;
	    public final String rstMsg;

	    public Result(String rstCode, String rstMsg) {
	        this.rstCode = rstCode;
	        this.rstMsg = rstMsg;
	    }
	}

	public static final class Ver{
		public final String version;
		public final String downurl;

		public Ver(String version, String downurl) {
			this.version = version;
			this.downurl = downurl;
		}
	}

    public final Result result;
    public final Ver ver;
    
    public PgExeObject(Result result, Ver ver) {
        this.result = result;
        this.ver = ver;
    }

}
