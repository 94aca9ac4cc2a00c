/*
 * The values a ResultListener receives with each ValidateTask body.
 */
package framework.download2;

/**
 * Outcome of a ValidateTask: a 200 response, another status, or a timeout.
 */
public enum CheckResult {
	Good,
	Invalid,
	Timeout
}
