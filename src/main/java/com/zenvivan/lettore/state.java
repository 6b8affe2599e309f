/*
 * Named states, from none through login, registration, password reset and error.
 */
package com.zenvivan.lettore;

public enum state {
				none,
				login_fragment,
				registraition,
				reset_password,
				resetPasswordComplited,
				start_application,
				politick,
				error,
				
}
