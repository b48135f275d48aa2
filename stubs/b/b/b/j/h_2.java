package b.b.b.j;

/**
 * Stand-in for the app-indexing metadata builder, which no registry here serves. The app sets
 * nothing on it, so it holds nothing.
 */
public class h_2 {
}
