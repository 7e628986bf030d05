/*
 * Interface supplying a version, a resource directory and path mapping.
 */
package app.effect;

public interface PathResolver {
    String getVersion();

    String mapPath(String path);

    String getResourceDir();
}
