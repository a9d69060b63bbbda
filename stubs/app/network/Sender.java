// Stand-in for the event SDK's report sender (app.identity); only its presence is checked before a request.
package app.network;

public class Sender {
}
