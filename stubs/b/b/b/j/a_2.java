package b.b.b.j;

/**
 * Stand-in for the app-indexing action type, which no registry here serves.
 */
public interface a_2 {
}
