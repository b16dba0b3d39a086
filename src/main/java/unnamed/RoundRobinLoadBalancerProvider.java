/*
 * Provider registered under the policy name "round_robin" with priority 0, creating one
 * RoundRobinLoadBalancer for each helper.
 */
package unnamed;

import java.util.Map;

public final class RoundRobinLoadBalancerProvider extends LoadBalancerProvider {
  public static final int priority;

  @Override
  public String getPolicyName() {
    return "round_robin";
  }

  @Override
  public LoadBalancer newLoadBalancer(HelperContext helper) {
    return new RoundRobinLoadBalancer(helper);
  }

  @Override
  public ConfigStatus parseLoadBalancingConfig(Map rawLoadBalancingPolicyConfig) {
    // The raw config map is ignored; every call returns a status built from the "no service
    // config" text.
    ConfigStatus configOrError = new ConfigStatus("no service config");
    return configOrError;
  }

  static {
    priority = 0;
  }
}
