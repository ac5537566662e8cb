// Stand-in for afinal's net.tsz.afinal.exception.DbException: a failed FinalDb call.
package net.tsz.afinal.exception;

public class DbException extends RuntimeException {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
