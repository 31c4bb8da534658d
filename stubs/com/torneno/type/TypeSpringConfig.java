// Stand-in for the host platform's TypeSpringConfig: the type system's Spring configuration, which adds no bean here.
package com.torneno.type;

import org.springframework.context.annotation.Configuration;

@Configuration
public class TypeSpringConfig {
}
