package br.com.melvinor.passenger.taximachine.obj.enumerator;

/**
 * Outcome of checking the server after a post that did not complete: the active request there
 * differs from the stored one (the post went through), or it is the same.
 */
public enum ErrConnStatusEnum {
	DIFF_STATUS, SAME_STATUS
}
