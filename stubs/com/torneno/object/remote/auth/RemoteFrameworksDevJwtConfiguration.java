// Stand-in for the host platform's RemoteFrameworksDevJwtConfiguration: the sign-in setup of remote
// frameworks in development, which is not rebuilt; the bean only has to exist.
package com.torneno.object.remote.auth;

public class RemoteFrameworksDevJwtConfiguration {
}
