/*
 * Empty abstract base that BaseNetRepository extends; declares no members.
 */
package util.volley;

public abstract class BaseRepository {


}
