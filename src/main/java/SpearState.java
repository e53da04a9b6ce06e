/**
 * Whether the spear is loading; Player2's state 5 picks its sequences by it.
 */
public class SpearState {

	public static boolean loading;
}
