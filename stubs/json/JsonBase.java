// Stand-in for the attribution SDK's JSON element type: any value that a JSON document can hold.
package json;

public interface JsonBase {
}
